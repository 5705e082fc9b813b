/*
 * Declares an empty model class with no fields, constructors or methods.
 */
package com.ralsavia.pelvibex.model.videoDetail;

public class ColumnInfoModel {
}
