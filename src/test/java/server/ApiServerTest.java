package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ApiServerTest {
    private HttpServer server;

    @Before public void setUp() throws IOException { server = ApiServer.start(0); }
    @After public void tearDown() { server.stop(0); }

    /** Posts key=k plus the name/value pairs; returns the body, or the status code if not 200. */
    private String post(String api, String... kv) throws IOException {
        StringBuilder body = new StringBuilder("key=k");
        for (int i = 0; i < kv.length; i += 2)
            body.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/" + api).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) { out.write(body.toString().getBytes(StandardCharsets.UTF_8)); }
        if (c.getResponseCode() != 200) return String.valueOf(c.getResponseCode());
        try (InputStream in = c.getInputStream()) { return new String(in.readAllBytes(), StandardCharsets.UTF_8); }
    }

    @Test public void countRankingsOrderByCountThenNumber() throws IOException {
        for (String n : new String[]{"5", "3", "3", "1"}) post("set_favorite.php", "number", n);
        assertEquals("[{\"number\":3,\"cnt\":2},{\"number\":1,\"cnt\":1},{\"number\":5,\"cnt\":1}]",
                post("get_ranking.php", "type", "favorite"));
        post("set_share.php", "number", "9");
        assertEquals("[{\"number\":9,\"cnt\":1}]", post("get_ranking.php", "type", "share"));
        for (String n : new String[]{"4", "7", "7"}) post("set_comment.php", "number", n, "uuid", "u", "name", "", "msg", "m");
        assertEquals("[{\"number\":7,\"cnt\":2},{\"number\":4,\"cnt\":1}]", post("get_ranking.php", "type", "commentCnt"));
        assertEquals("404", post("get_ranking.php", "type", "bogus"));
        assertEquals("404", post("nope.php"));
    }

    @Test public void ratingsAverageAndRanking() throws IOException {
        post("set_rating.php", "number", "1", "uuid", "a", "score", "5");
        post("set_rating.php", "number", "1", "uuid", "b", "score", "3");
        post("set_rating.php", "number", "2", "uuid", "a", "score", "4");
        post("set_rating.php", "number", "3", "uuid", "a", "score", "1");
        post("set_rating.php", "number", "3", "uuid", "a", "score", "5"); // replaces the 1
        assertEquals("{\"average\":\"4.0\",\"cnt\":\"2\"}", post("get_ratings.php", "number", "1"));
        assertEquals("{\"average\":\"0\",\"cnt\":\"0\"}", post("get_ratings.php", "number", "99"));
        assertEquals("[{\"number\":3,\"avg\":5.0,\"cnt\":1},{\"number\":1,\"avg\":4.0,\"cnt\":2},{\"number\":2,\"avg\":4.0,\"cnt\":1}]",
                post("get_ranking.php", "type", "rating"));
    }

    @Test public void commentsNewestFirst() throws IOException {
        post("set_comment.php", "number", "1", "uuid", "u1", "name", "太郎", "msg", "say \"hi\"\n");
        post("set_comment.php", "number", "2", "uuid", "u2", "name", "花子", "msg", "二番");
        post("set_comment.php", "number", "1", "uuid", "u3", "name", "", "msg", "third");
        String list = post("get_comments.php", "number", "1");
        assertTrue(list, list.startsWith("[{\"name\":\"\",\"uuid\":\"u3\",\"msg\":\"third\",\"created\":\""));
        assertTrue(list, list.contains("{\"name\":\"太郎\",\"uuid\":\"u1\",\"msg\":\"say \\\"hi\\\"\\u000a\",\"created\":\""));
        assertEquals("[{\"number\":1,\"uuid\":\"u3\",\"name\":\"\",\"msg\":\"third\"},"
                + "{\"number\":2,\"uuid\":\"u2\",\"name\":\"花子\",\"msg\":\"二番\"},"
                + "{\"number\":1,\"uuid\":\"u1\",\"name\":\"太郎\",\"msg\":\"say \\\"hi\\\"\\u000a\"}]",
                post("get_ranking.php", "type", "commentRecent"));
    }
}
