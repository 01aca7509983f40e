// Stand-in for vlayout (com.alibaba.android.vlayout.layout.StickyLayoutHelper): laid out as a full-width row
// (it scrolls with the list instead of sticking to the top).
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

public class StickyLayoutHelper extends LayoutHelper {
}
