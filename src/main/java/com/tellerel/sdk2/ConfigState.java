package com.tellerel.sdk2;

/**
 * UserState 的另一个名字，字段相同
 */
public class ConfigState extends UserState {
}
