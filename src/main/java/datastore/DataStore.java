/*
 * updateData applies a transform under a continuation; getData exposes the data as a Flow.
 */
package datastore;

import coroutinebase.BaseContinuation;

import flow.Flow;

import kotlin.jvm.functions.Function2;

public interface DataStore {
    Object updateData(Function2 transform, BaseContinuation continuation);

    Flow getData();
}
