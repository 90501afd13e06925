package model;

/**
 * Response type the REST listener interfaces name; no field is read.
 */
public class NoticeResponse {
}
