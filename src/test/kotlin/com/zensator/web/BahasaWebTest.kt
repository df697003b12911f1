/*
 * Compiles programs that start an HTTP server whose routes are bound to program functions by name.
 * The first test checks the replies through the program's own client functions. The second sends
 * many concurrent requests through Java's HttpClient and checks that each gets its own answer.
 */
package com.zensator.web

import com.zensator.TestSupport.run
import com.zensator.TestSupport.start
import java.net.ServerSocket
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse.BodyHandlers
import java.time.Duration
import java.util.concurrent.Executors
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class BahasaWebTest {
    @Test
    fun `a compiled server answers its routes and the client reads them`() {
        // Binding port 0 picks a free port, which is released again before the program binds it.
        val port = ServerSocket(0).use { it.localPort }
        val output = run("""
            fungsi halo(req)
                sendResponse(req, 200, getMethod(req) + " " + getPath(req) + " " + getParameter(req, "nama") + " " + getHeader(req, "X-Tiada"))
            tamat
            fungsi simpan(req)
                sendJSON(req, 201, "{\"terima\": \"" + getBody(req) + "\", \"n\": 3}")
            tamat
            biar server = buatServer($port)
            tambahRoute(server, "/halo", "halo")
            tambahRoutePost(server, "/simpan", "simpan")
            mulaServer(server)
            papar "<" + hantarPermintaan("http://127.0.0.1:$port/halo?nama=Ali", "GET", "") + ">"
            biar jawapan = hantarPermintaan("http://127.0.0.1:$port/simpan", "POST", "data")
            papar "<" + dapatkanJSON(jawapan, "terima") + dapatkanJSON(jawapan, "n") + dapatkanJSON(jawapan, "tiada") + ">"
            papar "<" + dapatkanJSON("bukan json", "x") + hantarPermintaan("http://127.0.0.1:1/", "GET", "") + ">"
            tutupServer(server)
        """)
        // The GET reply holds the method, the path, the nama parameter and empty text for the
        // missing header, which leaves a trailing space. dapatkanJSON returns the string and
        // number values and empty text for a missing key. Text that is not JSON and a refused
        // connection both give empty text.
        assertEquals(listOf("<GET /halo Ali >", "<data3>", "<>"), output.lines().filter { it.startsWith("<") })
    }

    @Test
    fun `requests handled at the same time each get their own answer`() {
        val port = ServerSocket(0).use { it.localPort }
        // start runs main in this JVM, so the server keeps serving after main returns and the test
        // can send requests to it.
        val program = start("""
            fungsi gema(req)
                sendResponse(req, 200, getParameter(req, "n"))
            tamat
            biar server = buatServer($port)
            tambahRoute(server, "/gema", "gema")
            mulaServer(server)
        """, "gema")
        val client = HttpClient.newBuilder().executor(Executors.newFixedThreadPool(50)).build()
        // Fifty client threads carry 1000 async requests, each with its own n in the query, so
        // requests are in flight at the same time. Each answer must echo its own n, compared in
        // request order. A failed request becomes empty text, so it shows up as a mismatch instead
        // of throwing.
        val answers = (1..1000).map { n ->
            client.sendAsync(HttpRequest.newBuilder(URI("http://127.0.0.1:$port/gema?n=$n")).timeout(Duration.ofSeconds(5)).build(),
                BodyHandlers.ofString()).thenApply { it.body() }.exceptionally { "" }
        }
        assertEquals((1..1000).map { "$it" }, answers.map { it.get() })
        // The server handle is read from the program's static field server and passed to BahasaWeb
        // to close it.
        BahasaWeb.tutupServer(program.getField("server").getInt(null))
    }
}
