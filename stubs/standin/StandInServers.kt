// Stand-in for the remote-config server and the metrics server, which can't be had here: one small
// HTTP server on this machine that speaks the app's encrypted protocol through the app's own
// DataCipher. It answers each config request with the config file it serves, and records and logs
// every event line that a metrics upload brings.
package standin

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URL
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList
import org.obtedex.prod.vivid.domain.remote.intercept.DataCipher

class StandInServers(port: Int, var configFile: File) {

    /** The decrypted event lines received, in order. */
    val events: MutableList<String> = CopyOnWriteArrayList()

    private val server = HttpServer.create(InetSocketAddress("localhost", port), 0)

    init {
        server.createContext("/config/") { exchange ->
            val query = URLDecoder.decode(exchange.requestURI.rawPath.substringAfter("/config/"), "UTF-8")
            val request = DataCipher.decrypt(query)
            if (request.errorMessage != null) {
                respond(exchange, 400, "")
            } else {
                println("config request: ${request.data}")
                respond(exchange, 200, DataCipher.encrypt(configFile.readText()).data ?: "")
            }
        }
        server.createContext("/metric/") { exchange ->
            val pack = DataCipher.decrypt(exchange.requestBody.reader().readText())
            val lines = pack.data?.lines().orEmpty()
            lines.forEach { println("event ${exchange.requestURI.path}: $it") }
            events.addAll(lines)
            respond(exchange, if (pack.errorMessage == null) 200 else 400, "")
        }
    }

    fun start(): StandInServers {
        server.start()
        return this
    }

    fun stop() = server.stop(0)

    private fun respond(exchange: HttpExchange, code: Int, body: String) {
        val bytes = body.toByteArray()
        exchange.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    companion object {
        /**
         * On the port of the app's config_url setting (metric_url shares it), read from the app's
         * resources, so the servers can start before the app.
         */
        fun forApp(configFile: File = File("stubs/config.json")): StandInServers {
            val strings = File("src/main/res/values/strings.xml").readText()
            val url = Regex("name=\"config_url\">([^<]+)<").find(strings)!!.groupValues[1]
            return StandInServers(URL(url).port, configFile)
        }
    }
}
