/*
 * Declares a public class that adds no fields or methods.
 */
package com.ralsavia.pelvibex.architecture.repository;

public class Repository {
}
