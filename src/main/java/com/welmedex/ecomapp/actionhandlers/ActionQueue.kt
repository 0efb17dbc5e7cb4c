/*
 * Holds action handlers that were not ready when they arrived and runs them later in arrival
 * order. queueActionHandler runs a handler at once if it is ready and appends it otherwise.
 * process passes its trigger flags to each queued handler, runs ready handlers from the front, and
 * stops at the first one that is not ready.
 */
package com.welmedex.ecomapp.actionhandlers

import android.util.Log
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.utils.ActionQueuetils

open class ActionQueue() {
    var activeQueue = ArrayList<ActionHandler>()
    var blockQueueForGetCustomer = false
    var blockQueueForExamRules = false
    var blockQueueForSignIn = false

    fun queueActionHandler(myActivity: MyActivity, handler: ActionHandler?) {
        // A null handler is ignored. A ready handler runs now even when earlier handlers are still
        // waiting in the queue.
        handler?.let { handler ->
            val handlerName = handler.javaClass.simpleName
            if (!handler.readyForAction()) {
                Log.d("globalProgress", "addingActionHandler: $handlerName added to queue")
                activeQueue.add(handler)
                Log.d("ActionQueue", "$handlerName added to queue")
                handler.logHandlerData()
            } else {
                Log.d("globalProgress", "addingActionHandler: $handlerName doAction()")
                handler.doAction(myActivity)
                Log.d("ActionQueue", "$handlerName.doAction()")
            }
        }
    }

    fun process(myActivity: MyActivity, fromGetCustomer: Boolean = false, fromSignOutComplete: Boolean = false, fromOrderListAvailable: Boolean = false) {
        Log.d("ActionQueue process()", "process() - fromGetCust:${fromGetCustomer}, fromSignOutComplete:${fromSignOutComplete}, fromOrderListAvailable:${fromOrderListAvailable}")
        if (activeQueue.isNotEmpty()) {
            val completedHandlers = ArrayList<ActionHandler>()
            // run handlers in order until the first one that isn't ready
            for (handler in activeQueue) {
                handler.updateActionFlags(fromGetCustomer, fromSignOutComplete, fromOrderListAvailable)
                if (handler.readyForAction()) {
                    Log.d("ActionQueue process()", "${handler.javaClass.simpleName}.doAction()")
                    handler.doAction(myActivity)
                    completedHandlers.add(handler)
                } else {
                    Log.d("ActionQueue process()", "${handler.javaClass.simpleName} is not ready")
                    handler.logHandlerData()
                    break
                }
            }
            // Removal waits until the loop ends, because removing from the ArrayList while
            // iterating it would throw ConcurrentModificationException.
            activeQueue.removeAll(completedHandlers)
            ActionQueuetils.handleQueueCompleteIfEmpty(myActivity)
        }
    }

    fun getActiveQueueString(): String {
        // Every name is followed by ", ", including the last, for example "ActionHandlerSignOut,
        // ActionHandlerWebView, ".
        return if (activeQueue.isNotEmpty()) {
            var handlers = ""
            activeQueue.forEach {
                handlers += "${it.javaClass.simpleName}, "
            }
            return handlers
        } else {
            "Empty"
        }
    }
}
