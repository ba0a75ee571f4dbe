/*
 * Holds two maps, primary and secondary, fixed at construction.
 */
package primitives

class FactoryRegistry(@JvmField val primaryMap: Map<Any, Any>, @JvmField val secondaryMap: Map<Any, Any>)
