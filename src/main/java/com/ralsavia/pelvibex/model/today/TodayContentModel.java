/*
 * Declares an empty model class with no fields, constructors or methods.
 */
package com.ralsavia.pelvibex.model.today;

public class TodayContentModel {
}
