package org.bradetix.vrfblk.tasks

// The module's controller: holds the P2P network it sends through.
class VCtrl {
  var network: org.bradetix.p22p.node.Network = _
}

object VCtrl {
  val instance = new VCtrl
}
