/*
 * Data-binding base class for cover models, whose videoPause hook does nothing unless overridden.
 */
package com.velneno.lib_coremodel.video.view;

import androidx.databinding.BaseObservable;

public abstract class VideoCoverView extends BaseObservable {

    public void videoPause() {
    }

}
