package lambdas

import actions.CompletionAction

/** Runs with the error a flow failed with. */
fun interface ErrorAction : CompletionAction
