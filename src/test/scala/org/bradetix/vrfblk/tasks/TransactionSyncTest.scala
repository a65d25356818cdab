/*
 * JUnit tests offer items to the module's task queues, then poll shared state with await until the
 * expected result appears, since the processing is asynchronous. setUp's NodeExample.start assigns
 * a new TransactionHelper and a new Network, so each test reads a fresh txHelper and a fresh sent
 * queue.
 */
package org.bradetix
package vrfblk
package tasks

import java.math.BigInteger
import collection.JavaConverters._
import com.google.protobuf.ByteString
import onight.tfw.async.CompleteHandler
import bcrand.model.Bcrand.PSSyncTransaction
import mcore.model.Transaction.TransactionInfo
import node.NodeExample.{await, start}
import org.fc.zippo.dispatcher.Dispatcher
import org.junit.Assert._
import org.junit.{Before, Test}

class TransactionSyncTest {
  /**
   * bits is 6, binary 110; max is 100, the number of hashes each broadcast is expected to carry.
   */
  val (bits, max) = (BigInteger.valueOf(6), utils.VConfig.MAX_TNX_EACH_BROADCAST)
  def hash(i: Int) = ByteString.copyFromUtf8("h" + i)

  @Before def setUp(): Unit = start()

  @Test def startAllStartsTheShopsOnce(): Unit = {
    Daos.ddc = new Dispatcher
    TransactionSyncBoot.startAll()
    assertTrue(Daos.ddc.executors.isEmpty)
  }

  @Test def syncKeepsTransactionsAndSkipsWrongEntries(): Unit = {
    val calls = new java.util.concurrent.atomic.AtomicInteger
    val handler: CompleteHandler = _ => calls.incrementAndGet()
    val tx = TransactionInfo.newBuilder.setHash(hash(1)).build
    val txs = new java.util.ArrayList(List(tx).asJava)
    TransactionSyncProcessor.offerMessage((null, bits, handler))
    TransactionSyncProcessor.offerMessage((txs, bits, handler))
    assertTrue(await(txs.isEmpty))
    // hash(1) is the UTF-8 bytes of h1, which hex-encode to the key 6831; the handler must have
    // run once, for the valid batch only.
    assertEquals(((tx, bits), 1), (Daos.txHelper.txs.get("6831"), calls.get))
  }

  @Test def confirmsAddBits(): Unit = {
    TransactionConfirmHashProcessor.offerMessage(("6831", BigInteger.ONE))
    TransactionConfirmHashProcessor.offerMessage(("6831", bits))
    // The two offers are expected to be ORed, as ConfirmQueue.increaseConfirm merges: 1 OR 6 is 7.
    assertTrue(await(BigInteger.valueOf(7) == Daos.txHelper.getTmConfirmQueue().get("6831")))
  }

  @Test def broadcastsOnceTheThresholdIsReached(): Unit = {
    val sent = VCtrl.instance.network.sent
    def handIn(from: Int, until: Int, sends: Int) = {
      (from until until).foreach(i => TransactionHashBrodcastor.offerMessage(hash(i)))
      assertTrue(await(TransactionHashBrodcastor.queue.isEmpty && sent.size == sends))
    }
    // With max 100: 99 hashes send nothing, the 100th sends one batch, the 101st adds none, and
    // reaching 200 sends a second.
    handIn(0, max - 1, 0)
    handIn(max - 1, max, 1)
    handIn(max, max + 1, 1)
    handIn(max + 1, 2 * max, 2)
    // Batch n must carry hashes n*100 to n*100+99 in order, from node0, the PNode that start gives
    // the network.
    for (((gcmd, Left(m: PSSyncTransaction)), n) <- sent.asScala.zipWithIndex)
      assertEquals(List("BRTVRF", PSSyncTransaction.SyncType.ST_CONFIRM_RECV, "node0", (n * max until n * max + max).map(hash).asJava),
        List(gcmd, m.getSyncType, m.getFromBcuid, m.getTxHashList))
  }
}
