// Example that plays the node's part.
package org.bradetix
package node

import java.math.BigInteger
import collection.JavaConverters._
import com.google.protobuf.ByteString
import onight.tfw.async.CompleteHandler
import onight.tfw.ojpa.api.ServiceSpec
import org.apache.commons.codec.binary.Hex
import bcrand.model.Bcrand.PSSyncTransaction
import mcore.handler.TransactionHelper
import mcore.model.Transaction.TransactionInfo
import p22p.node.{Network, PNode}
import vrfblk._, tasks._, utils.VConfig
import org.fc.zippo.dispatcher.Dispatcher

object NodeExample {
  def start(): Unit = {
    Daos.txHelper = new TransactionHelper
    Daos.ddc = new Dispatcher
    Daos.vrfpropdb = new ODSVRFDao(new ServiceSpec)
    Daos.vrfblkdb = new ODSVRFBlkDao(new ServiceSpec)
    Daos.vrfvotedb = new ODSVRFVoteDao(new ServiceSpec)
    VCtrl.instance.network = new Network(new PNode("node0"))
    TransactionSyncBoot.startAll()
  }

  def await(done: => Boolean): Boolean = (1 to 500).exists(_ => done || { Thread.sleep(10); false })

  def main(args: Array[String]): Unit = {
    start()
    val (bits, hex) = (BigInteger.valueOf(6), args.distinct)
    val hashes = hex.map(h => ByteString.copyFrom(Hex.decodeHex(h)))
    val txs = new java.util.ArrayList(hashes.map(TransactionInfo.newBuilder.setHash(_).build).toSeq.asJava)
    TransactionSyncProcessor.offerMessage((txs, bits, (_ => println("synced")): CompleteHandler))
    hex.foreach(h => TransactionConfirmHashProcessor.offerMessage((h, bits)))
    hashes.foreach(TransactionHashBrodcastor.offerMessage)
    val (confirms, queued) = (Daos.txHelper.getTmConfirmQueue(), TransactionHashBrodcastor.wallHashList)
    def sent = VCtrl.instance.network.sent.asScala.collect { case (g, Left(m: PSSyncTransaction)) => (g, m) }
    await(txs.isEmpty && confirms.size == hex.size && queued.size < VConfig.MAX_TNX_EACH_BROADCAST
      && queued.size + sent.map(_._2.getTxHashCount).sum == hex.size)
    for ((h, (_, b)) <- Daos.txHelper.txs.asScala) println(s"stored $h bits ${b.toString(2)}")
    for ((h, b) <- confirms.asScala) println(s"confirmed $h bits ${b.toString(2)}")
    for ((gcmd, m) <- sent) println(s"sent $gcmd ${m.getSyncType} ${m.getFromBcuid} ${m.getConfirmBcuid} ${m.getTxHashCount} hashes")
    println(s"domains ${Daos.vrfpropdb.getDomainName} ${Daos.vrfblkdb.getDomainName} ${Daos.vrfvotedb.getDomainName}")
  }
}
