// Stand-ins for the node that loads the module.
package onight.tfw {
  package ojpa.api { class ServiceSpec }

  package async { trait CompleteHandler { def onFinished(packet: AnyRef): Unit } }

  package outils.serialize { object UUIDGenerator { def generate(): String = java.util.UUID.randomUUID.toString } }
}

package org.bradetix.core.dbapi {
  abstract class ODBDao(spec: onight.tfw.ojpa.api.ServiceSpec) { def getDomainName(): String }
}

package org.bradetix.p22p {
  package action { trait PMNodeHelper }

  package utils { trait LogHelper { lazy val log = org.slf4j.LoggerFactory.getLogger(getClass) } }

  package node {
    class PNode(val bcuid: String)

    class Network(val root: PNode) extends utils.LogHelper {
      type Body = Either[com.google.protobuf.Message, Array[Byte]]
      val sent = new java.util.concurrent.ConcurrentLinkedQueue[(String, Body)]()
      def dwallMessage(gcmd: String, body: Body, messageId: String): Unit = {
        log.info(s"to all nodes: $gcmd $messageId")
        sent.add((gcmd, body))
      }
    }
  }
}

package org.bradetix.mcore {
  import java.math.BigInteger
  import java.util.concurrent.ConcurrentHashMap
  import org.apache.commons.codec.binary.Hex.encodeHexString
  import model.Transaction.TransactionInfo

  package crypto { trait BitMap }

  package handler {
    class ConfirmQueue extends ConcurrentHashMap[String, BigInteger] {
      def increaseConfirm(hash: Array[Byte], bits: BigInteger): Unit =
        merge(encodeHexString(hash), bits, (a, b) => a.or(b))
    }

    class TransactionHelper {
      val txs = new ConcurrentHashMap[String, (TransactionInfo, BigInteger)]()
      private val confirms = new ConfirmQueue
      def getTmConfirmQueue() = confirms

      def syncTransactionBatch(list: java.util.List[TransactionInfo], fromOtherNode: Boolean, bits: BigInteger): Unit =
        list.forEach(tx => txs.put(encodeHexString(tx.getHash.toByteArray), (tx, bits)))
    }
  }
}

package org.fc.zippo.dispatcher {
  import java.util.concurrent.{ConcurrentHashMap, ExecutorService, Executors, LinkedBlockingQueue}

  abstract class SingletonWorkShop[T] extends org.bradetix.p22p.utils.LogHelper {
    val queue = new LinkedBlockingQueue[T]()
    def isRunning(): Boolean
    def runBatch(list: java.util.List[T]): Unit
    def offerMessage(item: T): Unit = queue.offer(item)

    def startup(executor: ExecutorService): Unit = executor.execute(() => while (isRunning()) {
      val batch = new java.util.ArrayList[T]()
      batch.add(queue.take())
      queue.drainTo(batch)
      try runBatch(batch) catch { case e: Exception => log.error("batch failed", e) }
    })
  }

  class Dispatcher {
    val executors = new ConcurrentHashMap[String, ExecutorService]()
    def getExecutorService(name: String): ExecutorService = executors.computeIfAbsent(name, n =>
      Executors.newCachedThreadPool(r => { val t = new Thread(r, n); t.setDaemon(true); t }))
  }
}
