/*
 * Child gender values; a newly added child defaults to male.
 */
package com.brivirix.myuvp.enums;

public enum Gender {
    male,
    female
}
