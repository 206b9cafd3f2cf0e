/*
 * States an onboarding list adapter takes; the child form uses child.
 */
package com.brivirix.myuvp.enums;

public enum OnBoardMode {
    login,
    forgot,
    register,
    doctor,
    child
}
