/*
 * Finds relay routers on the local subnet. It broadcasts a UTF-8 probe over UDP and collects every
 * text reply until RelayRouterHunter.timeoutMs has passed. For each reply it fetches JSON init
 * info by HTTP from the replying IP. Only routers whose id and routerId are both non-empty are
 * kept. Results are always posted through the handler, so the listener runs on the handler's
 * thread. run() itself blocks on network I/O for at least the listen window and then for every
 * HTTP lookup.
 */
package com.xiaomi.router.common.api.internal.relay;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.xiaomi.router.common.api.RouterLogger;
import com.xiaomi.router.common.api.internal.model.RelayRouterInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

class RelayRouterHunter$HuntRunnable implements Runnable {
    private Context context;
    private Handler handler;
    /**
     * Package-private so the posted $1 and $2 runnables can call it.
     */
    RelayRouterHunter$OnHuntListener listener;
    private RouterLogger logger;

   public RelayRouterHunter$HuntRunnable(Context context, Handler handler, RelayRouterHunter$OnHuntListener listener, RouterLogger logger) {
      this.context = context;
      this.handler = handler;
      this.listener = listener;
      this.logger = logger;
   }

   @Override
   public void run() {
      try {
         InetAddress broadcastAddr = RelayRouterHunter.getBroadcastAddress(this.context);
         // With no broadcast address nothing is sent, and not-found is reported at once.
         if (broadcastAddr != null) {
            if (this.logger != null) {
               this.logger.info("hunting relay routers on subnet {}", broadcastAddr.toString());
            }
            byte[] probeBytes = RelayRouterHunter.probeMessage.getBytes("UTF-8");
            DatagramPacket packet = new DatagramPacket(probeBytes, probeBytes.length, broadcastAddr, RelayRouterHunter.probePort);
            DatagramSocket socket = new DatagramSocket();
            ArrayList<String> rawResponses = new ArrayList<String>();
            try {
               // The timeout limits each receive so the loop can check its deadline. Because a
               // receive can start just before the deadline, the whole window can run up to about
               // twice timeoutMs; with 3000 it can last about 6000 ms.
               socket.setSoTimeout(RelayRouterHunter.timeoutMs);
               socket.send(packet);
               long startTime = SystemClock.elapsedRealtime();
               long currentTime;
               // One buffer is reused for every reply. Each reply is copied into a String before
               // the next receive, and datagrams longer than 1024 bytes are truncated.
               byte[] recvBuffer = new byte[1024];
               do {
                  try {
                     DatagramPacket recvPacket = new DatagramPacket(recvBuffer, recvBuffer.length);
                     socket.receive(recvPacket);
                     String respStr = new String(recvBuffer, 0, recvPacket.getLength(), "UTF-8");
                     rawResponses.add(respStr);
                     if (this.logger != null) {
                        this.logger.info("hunter got response from {}", respStr);
                     }
                  } catch (IOException e) {
                     // receive timed out; keep listening until the deadline passes
                  } finally {
                     // Time is read in the finally block, so both received and timed-out
                     // iterations move toward the deadline. elapsedRealtime does not change when
                     // the wall clock is changed.
                     currentTime = SystemClock.elapsedRealtime();
                  }
               } while (currentTime - startTime < RelayRouterHunter.timeoutMs);
            } finally {
               // The socket is closed before the HTTP lookups, so late replies are ignored.
               socket.close();
            }
            if (this.logger != null) {
               this.logger.info("hunting relay routers done");
            }
            List<RelayRouterInfo> routers = new ArrayList<RelayRouterInfo>();
            for (String response : rawResponses) {
               // Replies are handled one by one, each with a blocking HTTP request (5 s connect, 3
               // s read timeout). Replies are not deduplicated, so a router that answers twice is
               // fetched and listed twice.
               RelayRouterInfo router = fetchRouterInfo(response);
               if (router != null) {
                  if (this.logger != null) {
                     String idString = "N/A";
                     String routerIdString = "N/A";
                     if (!TextUtils.isEmpty(router.id)) {
                        idString = router.id;
                     }
                     if (!TextUtils.isEmpty(router.routerId)) {
                        routerIdString = router.routerId;
                     }

                     logger.info("hunted a relay router" + " (" + idString + " " + ", " + routerIdString + " )");
                  }
                  // Routers missing either id are still logged but are left out of the result.
                  if (!TextUtils.isEmpty(router.id) && !TextUtils.isEmpty(router.routerId)) {
                     routers.add(router);
                  }
               }
            }
            // An empty list reports not-found, so the listener never gets success with an empty
            // list.
            if (routers.isEmpty()) {
               if (this.logger != null) {
                  this.logger.warn("relay router not found");
               }
               notifyNotFound();
            } else {
               notifyFound(routers);
            }
         } else {
            if (this.logger != null) {
               this.logger.warn("failed to get subnet");
            }
            notifyNotFound();
         }
      } catch (Exception e) {
         // Any failure, such as a socket error or a bad probe encoding, ends as not-found instead
         // of escaping the worker thread.
         if (this.logger != null) {
            this.logger.warn("got unexpected exception {}", e.toString());
         }
         notifyNotFound();
      }
   }

   private void notifyNotFound() {
      // Posting hands the callback to the handler's thread instead of calling the listener from
      // this worker.
      this.handler.post(new RelayRouterHunter$HuntRunnable$1(this));
   }

   private void notifyFound(List<RelayRouterInfo> routers) {
      this.handler.post(new RelayRouterHunter$HuntRunnable$2(this, routers));
   }

   // Responses look like "ip:mode:name" or "ip:mode:name:netMode"
   private RelayRouterInfo fetchRouterInfo(String raw) {
      // Returns null when the reply does not split into 3 or 4 colon-separated fields, or when the
      // fetch or parse fails.
      RelayRouterInfo result = null;
      String[] split = raw.split(":");
      if (split.length == 3 || split.length == 4) {
         String ip = split[0];
         // The format string takes the replying IP as its single argument.
         String urlStr = String.format(RelayRouterHunter.initInfoUrlFormat, new Object[]{ip});
         HttpURLConnection conn = null;
         try {
            conn = (HttpURLConnection) new URL(urlStr).openConnection();
            conn.setReadTimeout(3000);
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            StringBuilder sb = new StringBuilder();
            // Reads the whole body, adding "\n" after each line.
            while (true) {
               String line = reader.readLine();
               if (line == null) {
                  break;
               }
               sb.append(line).append("\n");
            }
            reader.close();

            String jsonStr = sb.toString();
            if (this.logger != null) {
               this.logger.info("get router init info: {}", jsonStr);
            }

            Gson gson = new Gson();
            // An empty body makes Gson return null. The field writes below then throw
            // NullPointerException, and the RuntimeException catch turns that into a null result.
            result = (RelayRouterInfo) gson.fromJson(jsonStr, RelayRouterInfo.class);

            // Values from the UDP reply override any mode, name or ip taken from the JSON.
            result.mode = split[1];
            result.name = split[2];
            result.ip = split[0];
            if (split.length == 4) {
               // A non-numeric fourth field throws NumberFormatException and the whole router is
               // dropped. With only three fields, netMode defaults to 0.
               result.netMode = Integer.valueOf(Integer.parseInt(split[3]));
            } else {
               result.netMode = Integer.valueOf(0);
            }
         } catch (IOException | RuntimeException e) {
            result = null;
            if (this.logger != null) {
               this.logger.info("get router init info exception: {}", e.getMessage());
            }
         } finally {
            // The connection is released whether the fetch succeeded or failed.
            if (conn != null) {
               conn.disconnect();
            }
         }
      }
      return result;
   }
}
