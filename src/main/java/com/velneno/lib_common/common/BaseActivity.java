package com.velneno.lib_common.common;

/**
 * 旧一层页面（不使用 presenter 绑定）的基类
 */
public abstract class BaseActivity extends BaseCompatActivity {
}
