/*
 * Serializable model class that declares no fields, constructors or methods.
 */
package com.ralsavia.pelvibex.model.today;

import java.io.Serializable;

public class TodayPageModel implements Serializable {
}
