/*
 * Base activity that, after BaseActivity's setup, lets ViewInjector.inject fill this instance and
 * then calls afterViews. Subclasses therefore do their setup in afterViews with the injected
 * fields ready, while initView and initControl stay empty.
 */
package com.solnenor.hylobatidae.aty.base;

import android.os.Bundle;

import com.dyh.ioc.ViewInjector;

public abstract class IocBaseActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewInjector.inject(this);
		afterViews();
	}

	@Override
	public void initView() {
	}

	@Override
	public void initControl() {
	}
	/**
	 * 完成一切初始化
	 */
	public abstract void afterViews();
}
