package app.constant;

import app.network.ServiceFactory;

public class AppConstants {

    /**
     * Base URL of uploaded images, without a trailing "/": ImageUploader.resolveUrl appends "/" and
     * the upload key. Uploads are served under "file/" of the server.
     */
    public static final String IMAGE_BASE_URL =
            ServiceFactory.host("https://api.service.example/").replaceAll("/+$", "") + "/file";
}
