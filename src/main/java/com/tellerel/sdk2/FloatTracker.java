package com.tellerel.sdk2;

/**
 * FloatController 的另一个名字
 */
public class FloatTracker extends FloatController {
}
