/*
 * Runs three batch workers that each handle whatever items were queued since their last run. One
 * saves received transaction lists and notifies their handlers. One raises confirmation counts for
 * hex-encoded hashes. One gathers hashes and broadcasts them to the network once enough have built
 * up. TransactionSyncBoot starts all three on the shared "vrf" executor.
 */
package org.bradetix.vrfblk.tasks

import org.fc.zippo.dispatcher.SingletonWorkShop
import org.bradetix.p22p.utils.LogHelper
import org.bradetix.p22p.action.PMNodeHelper
import org.bradetix.mcore.crypto.BitMap
import org.bradetix.vrfblk.Daos
import onight.tfw.async.CompleteHandler
import java.util.ArrayList
import org.bradetix.mcore.model.Transaction.TransactionInfo
import java.math.BigInteger
import org.apache.commons.codec.binary.Hex
import com.google.protobuf.ByteString
import java.util.concurrent.LinkedBlockingQueue
import org.bradetix.bcrand.model.Bcrand.PSSyncTransaction
import onight.tfw.outils.serialize.UUIDGenerator
import org.bradetix.vrfblk.utils.VConfig
import java.util.concurrent.atomic.AtomicBoolean

object TransactionSyncProcessor extends SingletonWorkShop[Tuple3[ArrayList[TransactionInfo], BigInteger, CompleteHandler]] with PMNodeHelper with BitMap with LogHelper {
  override def isRunning(): Boolean = true

  /**
   * Each tuple's transactions are synced with the flag set to true and its netBits. If a handler
   * was given, it is then told the work finished, with a null result. Last, the list is emptied,
   * so callers must not expect their transactions to remain in it.
   */
  override def runBatch(list: java.util.List[Tuple3[ArrayList[TransactionInfo], BigInteger, CompleteHandler]]): Unit = {

    import collection.JavaConverters._
    list.asScala.foreach(f => {
      f match {
        case (transactionList: ArrayList[TransactionInfo], netBits: BigInteger, completeHandler) =>
          Daos.txHelper.syncTransactionBatch(transactionList, true, netBits);
          if (completeHandler != null) {
            completeHandler.onFinished(null);
          }
          transactionList.clear();
        case a =>
          log.warn("unknow info:" + a);
      }
    })

  }
}

object TransactionConfirmHashProcessor extends SingletonWorkShop[Tuple2[String, BigInteger]] with PMNodeHelper with BitMap with LogHelper {
  var running = true;
  override def isRunning(): Boolean = running

  override def runBatch(list: java.util.List[Tuple2[String, BigInteger]]): Unit = {

    import collection.JavaConverters._
    list.asScala.foreach(f => {
      f match {
        case (txHash, bits) =>
          // The hash arrives as a hex string and is decoded to raw bytes before its count in the
          // confirm queue is raised by the given bits.
          Daos.txHelper.getTmConfirmQueue().increaseConfirm(Hex.decodeHex(txHash), bits);
        case a =>
          log.warn("unknow info:" + a);
      }
    })

  }
}

object TransactionHashBrodcastor extends SingletonWorkShop[ByteString] with PMNodeHelper with BitMap with LogHelper {

  val wallHashList = new LinkedBlockingQueue[ByteString]();
  override def isRunning(): Boolean = true

  override def runBatch(list: java.util.List[ByteString]): Unit = {

    // Hashes pile up across batches until a broadcast carries them away.
    wallHashList.addAll(list)

    // A broadcast needs the pending queue to reach both configured sizes, so in effect the larger
    // of the two; smaller queues wait for later batches.
    if (wallHashList.size() >= VConfig.MIN_TNX_EACH_BROADCAST && wallHashList.size() >= VConfig.MAX_TNX_EACH_BROADCAST) {
      val msgid = UUIDGenerator.generate();
      val syncTransaction = PSSyncTransaction.newBuilder()
        .setMessageid(msgid)
        .setSyncType(PSSyncTransaction.SyncType.ST_CONFIRM_RECV) //设置为确认接受交易Hash
        .setFromBcuid(VCtrl.instance.network.root.bcuid)
        .setConfirmBcuid(VCtrl.instance.network.root.bcuid);

      // The whole queue goes out in one message under the root node's bcuid, and it is cleared
      // only after a non-empty send.
      syncTransaction.addAllTxHash(wallHashList);
      if (syncTransaction.getTxHashCount > 0) {
        VCtrl.instance.network.dwallMessage("BRTVRF", Left(syncTransaction.build()), msgid);
        wallHashList.clear();
      }
    } else {
      log.debug(s"current transaction size:${wallHashList.size()}");
    }
  }
}

object TransactionSyncBoot extends PMNodeHelper with BitMap with LogHelper {

  val started = new AtomicBoolean(false);

  def startAll() {
    // compareAndSet lets only the first call start the workers, so repeated calls never start them
    // twice.
    if (started.compareAndSet(false, true)) {
      Array[SingletonWorkShop[_]](
        TransactionSyncProcessor,
        TransactionConfirmHashProcessor,
        TransactionHashBrodcastor).foreach { p => p.startup(Daos.ddc.getExecutorService("vrf")) }
    }
  }
}
