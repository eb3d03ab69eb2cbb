package com.example.dixtech;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class HandleJSONTest {

    @Test
    public void badAnswersStillEndTheWait() {
        HandleJSON list = new HandleJSON("http://content.videoapp.example/api/youtubevideos/get_random_videos?q=1&limit=15");
        list.readAndParseJSON("[{\"title\":\"Tractor Race\",\"image\":\"http://content.videoapp.example/thumbs/v.png\"}]");
        assertFalse(list.parsingComplete);

        HandleJSON video = new HandleJSON("http://content.videoapp.example/api/youtubevideos/get_video?source_link=v");
        video.readAndParseVideo("not found");
        assertFalse(video.parsingComplete);
        assertNull(video.getFinalurl());

        HandleJSON similar = new HandleJSON("http://content.videoapp.example/api/youtubevideos/get_video?source_link=v");
        similar.playSimilerVideo("not found");
        assertFalse(similar.parsingComplete);
        assertNull(similar.getSimilerFinalurl());
    }
}
