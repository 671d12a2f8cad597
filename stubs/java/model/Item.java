/*
 * Stand-in for a renamed library class, named only as a type: no members.
 */
package model;

public class Item {
}
