package com.zensator.web

import com.zensator.TestSupport.run
import java.net.ServerSocket
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class BahasaWebTest {
    @Test
    fun `a compiled server answers its routes and the client reads them`() {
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
        assertEquals(listOf("<GET /halo Ali >", "<data3>", "<>"), output.lines().filter { it.startsWith("<") })
    }
}
