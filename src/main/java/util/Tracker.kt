/*
 * A class with no state or methods of its own.
 */
package util

class Tracker
