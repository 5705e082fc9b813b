/*
 * Declares no fields or methods; instances carry no data.
 */
package com.ralsavia.pelvibex.model;

public class Album {
}
