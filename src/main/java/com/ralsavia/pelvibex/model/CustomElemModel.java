/*
 * Declares only the constant ELEM_DANMU, whose value 0 equals an unset int's default.
 */
package com.ralsavia.pelvibex.model;

import java.io.Serializable;

public class CustomElemModel implements Serializable {
    public final static int ELEM_DANMU = 0;
}
