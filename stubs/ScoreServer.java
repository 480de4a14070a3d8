/*
 * Stand-in for the game's global score server. It listens on this machine only and keeps the
 * scores sent to it while it runs. A POST body holds a name (writeUTF) and a score (writeInt); every
 * request, POST or GET, is answered in the layout that MenuCanvas.parseScores reads:
 * n1@s1/n2*s2~n3^s3(n4)s4!n5#s5%n6&s6$message, the five best held, the entry just sent (or "-"
 * and 0) and a message with its rank or the count held. Run: java ScoreServer [port], port 8765
 * by default, the one in the JAD's Score-URL.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class ScoreServer
{
    final List<String> names = new ArrayList<String>();
    final List<Integer> scores = new ArrayList<Integer>();
    HttpServer server;

    public static void main(String[] args) throws IOException
    {
        new ScoreServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
    }

    /** Starts listening on the loopback address; port 0 takes a free one. Returns the port. */
    public int start(int port) throws IOException
    {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::answer);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop()
    {
        server.stop(0);
    }

    synchronized String reply(String name, int score)
    {
        int rank = 0;
        if (name != null)
        {
            // highest first; a new score goes below the ones equal to it
            while (rank < scores.size() && scores.get(rank) >= score)
            {
                rank++;
            }
            names.add(rank, name);
            scores.add(rank, score);
        }
        String separators = "@/*~^()!#%";
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 5; i++)
        {
            text.append(i < names.size() ? names.get(i) : "-").append(separators.charAt(2 * i));
            text.append(i < names.size() ? scores.get(i) : 0).append(separators.charAt(2 * i + 1));
        }
        text.append(name != null ? name : "-").append('&').append(score).append('$');
        text.append(name != null ? "Your rank: " + (rank + 1) + " of " + names.size() : names.size() + " scores held");
        return text.toString();
    }

    void answer(HttpExchange exchange) throws IOException
    {
        String name = null;
        int score = 0;
        if ("POST".equals(exchange.getRequestMethod()))
        {
            DataInputStream in = new DataInputStream(exchange.getRequestBody());
            name = in.readUTF();
            score = in.readInt();
        }
        byte[] body = reply(name, score).getBytes("UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
