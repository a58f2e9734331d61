package jar;

/**
 * 消息类型
 */
public class MessageType {
}
