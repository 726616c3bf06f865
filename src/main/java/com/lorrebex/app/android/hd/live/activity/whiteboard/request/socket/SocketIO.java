/*
 * Wraps one socket.io client Socket for a lesson host. The constructor builds the socket; emit and
 * on pass calls through to it and log the event name and first argument; close releases it. emit
 * and on use the socket without a null check, so they belong only between a successful
 * construction and close.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket;

import com.lorrebex.app.android.hd.live.activity.whiteboard.utils.Utils;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;

public class SocketIO {
    private Socket mSocket;
    private String host;
    private String port;
    public SocketIO(String host, String port){
        this.host=host;
        this.port=port;
        if (mSocket==null){
            try {
                IO.Options mOptions=new IO.Options();
                // forceNew gives each SocketIO its own connection instead of sharing a cached one,
                // and reconnection lets the client retry after a drop.
                mOptions.forceNew=true;
                mOptions.reconnection=true;
                // The system property lorrebex.socket.url (a full URL, e.g. http://127.0.0.1:8081)
                // points the socket elsewhere; without it the lesson's host on 443 is used.
                mSocket= IO.socket(System.getProperty("lorrebex.socket.url", "https://"+host+":443"),mOptions);
            } catch (URISyntaxException e) {
                // For a malformed URL the error is only printed and mSocket stays null, so
                // getSocket then returns null.
                e.printStackTrace();
            }
        }
    }

    public Socket getSocket() {
        return mSocket;
    }

    public void close(){
        if(mSocket!=null){
            mSocket.close();
            mSocket=null;
            return;
        }
    }

    /**
     * args[0] is read for logging, so at least one argument is required; a call with none throws
     * before anything is sent.
     */
    public void emit(String event,Object... args){
        Utils.myLog("socket emit - " + event,args[0].toString(),true);
        Utils.myLog("socket emit - " + event);
        mSocket.emit(event,args);
    }

    public void on(final String event, final Emitter.Listener listener){
        mSocket.on(event, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                if (args.length > 0){
                    Utils.myLog("socket on - " + event,args[0].toString(),true);
                    Utils.myLog("socket on - " + event);
                }
                listener.call(args);
            }
        });
    }

}
