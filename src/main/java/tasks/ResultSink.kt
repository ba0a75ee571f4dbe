/*
 * A member-free interface, usable only as a type.
 */
package tasks

interface ResultSink
