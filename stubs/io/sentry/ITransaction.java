// Stand-in for Sentry's transaction, which is not a dependency here; only its identity is used.
package io.sentry;

public interface ITransaction {
}
