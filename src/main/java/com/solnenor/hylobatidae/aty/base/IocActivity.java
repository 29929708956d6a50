/*
 * Toolbar-based activity whose content comes from a layout id passed to an onCreate overload.
 * ViewInjector then injects views and events, the title bar's right button is routed to
 * clickTitleRight, and afterViews runs last so subclasses can use the injected fields.
 */
package com.solnenor.hylobatidae.aty.base;

import android.os.Bundle;
import android.view.View;

import com.dyh.ioc.ViewInjector;

public abstract class IocActivity extends ToolBarActivity {

	/**
	 * This is an overload, not an override, so subclasses must call it themselves with their
	 * layout id. The super call runs the toolbar and base setup first.
	 */
	protected void onCreate(Bundle savedInstanceState, int contentViewId) {
		super.onCreate(savedInstanceState);
		setContentView(contentViewId);
		ViewInjector.injectViewsAndEvents(this);
		setControlButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickTitleRight();
			}
		});
		afterViews();
	}

	public void clickTitleRight() {
	}

	@Override
	public void initView() {
	}

	@Override
	public void initControl() {
	}

	public abstract void afterViews();
}
