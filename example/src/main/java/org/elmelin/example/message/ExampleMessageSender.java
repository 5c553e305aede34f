package org.elmelin.example.message;

import org.elmelin.framework.cache.message.SetuMessageSubjct;
import org.springframework.stereotype.Component;

/**
 * Sends on EXAMPLE_CHANNEL to every application registered there (EXAMPLE_CHANNEL_REGISTER in
 * SETU_MSG_CACHE); its checkQueue runs every second through &lt;task:annotation-driven/&gt;.
 */
@Component
public class ExampleMessageSender extends SetuMessageSubjct {

	public static final String CHANNEL = "EXAMPLE_CHANNEL";

	@Override
	public void initChannel() {
		channel = CHANNEL;
	}
}
