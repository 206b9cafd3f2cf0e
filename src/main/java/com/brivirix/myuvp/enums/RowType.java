/*
 * Row kinds for option lists, handed to Item as ordinal numbers.
 */
package com.brivirix.myuvp.enums;

public enum RowType {
    FieldEntry,
    SingleSelect,
    DateSelect,
    Header,
    IndentSelect,
    Menu,
    MenuIndent,
    Topic,
    Edit
}
