/*
 * Adds no members to Provider; get still returns the object.
 */
package components;

import inject.Provider;

public interface LazyProvider extends Provider {
}
