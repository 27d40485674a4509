package com.qq.e.base;

/**
 * Stand-in for the marker interface of an outside SDK's in-app Activity; the pay module
 * only tests an Activity against it (instanceof).
 */
public interface IInApp {
}
