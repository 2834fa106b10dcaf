/*
 * Pairs a source and a target object of a page jump, exposed through getters.
 */
package com.evvovio.companyshow.util.pagerefui;

/**
 * 页面之间的跳转关系
 */
public class IntentRef {
	private Object source;
	private Object target;

	public Object getSource() {
		return source;
	}

	public Object getTarget() {
		return target;
	}
}
