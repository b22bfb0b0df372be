// Stand-in for OkGo's GetRequest (com.lzy.okgo.request, not served for the Support Library): a GET
// of one url; OkServer's DownloadTask turns it into an OkHttp request.
package com.lzy.okgo.request;

public class GetRequest<T> {
    private final String url;

    public GetRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
