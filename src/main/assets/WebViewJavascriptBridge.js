/* Page side of the app's JavaScript bridge: a message queue the app fetches after a wvjbscheme signal. */
;(function() {
    if (window.WebViewJavascriptBridge) { return; }
    var queue = [], handlers = {}, callbacks = {}, nextId = 1, defaultHandler = null;
    var frame = document.createElement('iframe');
    frame.style.display = 'none';
    document.documentElement.appendChild(frame);

    function post(message, callback) {
        if (callback) {
            var id = 'cb_' + (nextId++) + '_' + new Date().getTime();
            callbacks[id] = callback;
            message.callbackId = id;
        }
        queue.push(message);
        frame.src = 'wvjbscheme://__WVJB_QUEUE_MESSAGE__';
    }

    function dispatch(message) {
        if (message.responseId) {
            var callback = callbacks[message.responseId];
            delete callbacks[message.responseId];
            if (callback) { callback(message.responseData); }
            return;
        }
        var reply = function() {};
        if (message.callbackId) {
            var callbackId = message.callbackId;
            reply = function(data) { post({ responseId: callbackId, responseData: data }); };
        }
        var handler = message.handlerName ? handlers[message.handlerName] : defaultHandler;
        if (handler) { handler(message.data, reply); }
        else if (window.console) { console.log('WebViewJavascriptBridge: no handler for', message); }
    }

    var bridge = window.WebViewJavascriptBridge = {
        init: function(handler) { defaultHandler = handler; },
        registerHandler: function(name, handler) { handlers[name] = handler; },
        callHandler: function(name, data, callback) {
            if (typeof data == 'function') { callback = data; data = undefined; }
            post({ handlerName: name, data: data }, callback);
        },
        send: function(data, callback) { post({ data: data }, callback); },
        _fetchQueue: function() {
            var text = JSON.stringify(queue);
            queue = [];
            return text;
        },
        _handleMessageFromObjC: function(messageJSON) {
            var message = JSON.parse(messageJSON);
            setTimeout(function() { dispatch(message); }, 0);
        }
    };

    var waiting = window.WVJBCallbacks || [];
    delete window.WVJBCallbacks;
    for (var i = 0; i < waiting.length; i++) { waiting[i](bridge); }
    var event = document.createEvent('Events');
    event.initEvent('WebViewJavascriptBridgeReady');
    event.bridge = bridge;
    document.dispatchEvent(event);
})();
