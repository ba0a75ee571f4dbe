/*
 * A class with no fields or methods of its own.
 */
package options

class DetectorOptions
