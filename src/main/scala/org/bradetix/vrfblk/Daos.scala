/*
 * Mutable global slots, null until assigned at startup, holding the transaction helper, dispatcher
 * and three VRF DAOs.
 */
package org.bradetix.vrfblk

import org.bradetix.mcore.handler.TransactionHelper
import org.fc.zippo.dispatcher.Dispatcher

// What the node hands the module.
object Daos {
  var txHelper: TransactionHelper = _
  var ddc: Dispatcher = _
  var vrfpropdb: ODSVRFDao = _
  var vrfblkdb: ODSVRFBlkDao = _
  var vrfvotedb: ODSVRFVoteDao = _
}
