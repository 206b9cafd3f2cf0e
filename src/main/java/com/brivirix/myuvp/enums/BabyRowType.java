/*
 * Row kinds for the baby screen list, passed around as ordinals.
 */
package com.brivirix.myuvp.enums;

public enum BabyRowType {
    Child,
    Period,
    Desc,
    Header
}
