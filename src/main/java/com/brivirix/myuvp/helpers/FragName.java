/*
 * Five constants whose ordinal values follow their declaration order.
 */
package com.brivirix.myuvp.helpers;

public enum FragName {HOME, LIBRARY, DOCTOR, BABY, MENU}
