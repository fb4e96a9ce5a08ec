/* Feed list pages: fetch feeds through the app's network relay and open a feed through the app's feed handler. */
function withBridge(fn) {
    if (window.WebViewJavascriptBridge) fn(window.WebViewJavascriptBridge);
    else document.addEventListener('WebViewJavascriptBridgeReady', function(e) { fn(e.bridge); }, false);
}

function queryParam(name) {
    var m = new RegExp('[?&]' + name + '=([^&#]*)').exec(location.search);
    return m ? decodeURIComponent(m[1]) : '';
}

function el(tag, cls, text) {
    var e = document.createElement(tag);
    e.className = cls;
    if (text) e.textContent = text;
    return e;
}

// Reply: {code:"0", data:{rows:[{feedid,username,message,timeline}], hasmore:"1"|"0"}}; any other code shows msg.
function loadFeeds(url, params) {
    var list = document.getElementById('list'), status = document.getElementById('status'), more = document.getElementById('more'), page = 1;
    function load() {
        params.p = String(page);
        more.style.display = 'none';
        status.textContent = '加载中…';
        withBridge(function(bridge) {
            bridge.callHandler('AppExcuteNetWorkRequestCallback', { url: url, postdata: JSON.stringify(params) }, function(reply) {
                var res = typeof reply == 'string' ? JSON.parse(reply) : reply, rows = (res && res.data && res.data.rows) || [];
                if (!res || res.code != '0') { status.textContent = (res && res.msg) || '加载失败'; return; }
                rows.forEach(function(row) {
                    var item = el('div', 'feed');
                    item.appendChild(el('div', 'name', row.username));
                    item.appendChild(el('div', 'text', row.message));
                    item.appendChild(el('div', 'time', row.timeline));
                    item.onclick = function() { bridge.callHandler('AppGoToFeedCallback', { feedid: String(row.feedid) }); };
                    list.appendChild(item);
                });
                status.textContent = list.childNodes.length ? '' : '暂无动态';
                more.style.display = res.data.hasmore == '1' ? 'block' : 'none';
                page++;
            });
        });
    }
    more.onclick = load;
    load();
}
