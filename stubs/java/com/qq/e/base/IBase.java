package com.qq.e.base;

/**
 * Stand-in for the marker interface of an outside ad SDK's activities (not served by the registry).
 */
public interface IBase {
}
