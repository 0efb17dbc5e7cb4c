package com.evdedex.mobile.android.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evdedex.mobile.android.model.ChatEntry;
import com.evdedex.mobile.android.networking.chat.ChatConnectionHandler;
import com.evdedex.mobile.android.service.LPMobileEndChatCallback;
import com.evdedex.mobile.android.service.chat.BrandingHandler;
import com.evdedex.mobile.android.service.chat.LocalizedStringsHandler;
import com.evdedex.mobile.android.ui.PxDpConverter;

/**
 * The chat window: the branding bar (which also shows notices such as "agent is typing"), the
 * transcript, and the row where the visitor types a line (the text field has id 5) and sends it.
 * Sending is enabled once the chat connection is open. What ending, hiding, sending and typing do
 * is left to the window's owner.
 */
public abstract class MainChatWindow extends LinearLayout {

    /** Id of the visitor's text field. */
    public static final int SEND_TEXT_ID = 5;
    /** Id of the send button. */
    public static final int SEND_BUTTON_ID = 6;

    private final AnimatedTopChatBar topBar;
    private final ChatMessagesView messagesView;
    private final EditText sendText;
    private final Button sendButton;
    private final ChatWindowManage chatWindowManage;
    /**
     * True from the first character typed until the field is emptied, so visitorTyping fires once
     * per burst of typing.
     */
    private boolean typing = false;

    public MainChatWindow(ChatWindowManage chatWindowManage, Activity activity, Context context) {
        super(activity);
        this.chatWindowManage = chatWindowManage;
        setOrientation(VERTICAL);
        PxDpConverter pxDp = new PxDpConverter(activity);
        setBackgroundDrawable(UIHelper.getChatBackground());

        topBar = new AnimatedTopChatBar(context, activity);
        // The bar has a fixed height of 45 dp.
        addView(topBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pxDp.dpToPx(45f)));

        // The transcript's end and hide requests go to this window's abstract methods.
        messagesView = new ChatMessagesView(activity, context) {
            @Override
            public void endSession() {
                MainChatWindow.this.endSession();
            }

            @Override
            public void hideChat() {
                MainChatWindow.this.hideChat();
            }
        };
        // Filled from the history the window manager keeps, so a rebuilt window shows the earlier
        // lines.
        messagesView.initializeView(chatWindowManage.getChatHistory());
        LayoutParams messagesParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        // With height 0 and weight 1, the transcript takes all the height the bar and the send row
        // leave.
        messagesParams.weight = 1;
        addView(messagesView, messagesParams);

        LinearLayout sendRow = new LinearLayout(activity);
        pxDp.setPaddingDp(sendRow, 5, 5, 5, 5);
        sendText = new EditText(activity);
        sendText.setId(SEND_TEXT_ID);
        sendText.setHint(LocalizedStringsHandler.getStringMsg("ChatView.TypeQuestionHintStr"));
        sendText.setTypeface(getFont());
        // Restores text kept from an earlier window.
        String inProgress = chatWindowManage.getTextInProgress();
        if (inProgress != null) {
            sendText.setText(inProgress);
        }
        // Added after the text is restored, so restored text neither counts as typing nor is
        // stored again.
        sendText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                chatWindowManageText(s.toString());
            }
        });
        LayoutParams textParams = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.weight = 1;
        sendRow.addView(sendText, textParams);

        sendButton = new Button(activity);
        sendButton.setId(SEND_BUTTON_ID);
        sendButton.setText(LocalizedStringsHandler.getStringMsg("ChatView.SendButtonStr"));
        sendButton.setTypeface(getFont(), Typeface.BOLD);
        // Disabled while the chat is disconnected; enableSendButton turns it on later.
        sendButton.setEnabled(!ChatConnectionHandler.isChatDisconnected());
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only trimmed, non-empty text is sent. The field is cleared only when sendText
                // returns true, so a refused line stays for another try.
                String text = sendText.getText().toString().trim();
                if (!text.isEmpty() && sendText(text)) {
                    sendText.setText("");
                }
            }
        });
        sendRow.addView(sendButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(sendRow, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Keeps the text typed so far; the first character typed tells the agent. */
    private void chatWindowManageText(String text) {
        chatWindowManage.setTextInProgress(text);
        // Clearing the field after a send gives empty text here, which rearms the typing notice
        // for the next line.
        if (!text.isEmpty() && !typing) {
            typing = true;
            visitorTyping();
        } else if (text.isEmpty()) {
            typing = false;
        }
    }

    /** The font of the branding. */
    public static Typeface getFont() {
        return BrandingHandler.getFont();
    }

    /** Adds a line to the transcript (from any thread). */
    public void addChatEntry(ChatEntry entry) {
        messagesView.addChatEntry(entry);
    }

    /** Enables sending once the connection is open (from any thread). */
    public void enableSendButton() {
        // post runs the change on the view's UI thread, so callers on other threads never touch
        // the button directly.
        post(new Runnable() {
            public void run() {
                sendButton.setEnabled(true);
            }
        });
    }

    /** Shows a notice in the branding bar for a while. */
    public void showNotification(String text) {
        topBar.animateInText(text);
    }

    /** Lays the window out again for the current screen and shows the newest line. */
    public void resizeChatScreen() {
        requestLayout();
        messagesView.scrollToLastBubble();
    }

    protected abstract void endSession();

    /**
     * Unlike the form above, the caller hears whether the end reached the server.
     */
    protected abstract void endSession(LPMobileEndChatCallback endSessionCallback);

    public abstract void hideChat();

    /**
     * Returns whether the line was accepted; the field is cleared only then.
     */
    protected abstract boolean sendText(String text);

    protected abstract void visitorTyping();

    protected abstract void sendEmailChatRequest(String visitorEmail);
}
