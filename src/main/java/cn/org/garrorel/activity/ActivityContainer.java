/*
 * Static holder for the shared stack of page views that the flight screens push onto.
 */
package cn.org.garrorel.activity;

import android.view.View;

import java.util.Stack;

/**
 * 所有activity的容器，用栈来实现
 *
 */
public class ActivityContainer {
	/**存储页面的栈*/
	public static Stack<View> stackView = null;
	public static int pathValue = 0;
}
