package standin.payment;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import standin.StandInServer.Response;

/**
 * Stand-in for the gateway's payment-option images ("/images/<name>.png"): a small PNG of one
 * solid colour that the name picks.
 */
public final class ImageRoutes {

    private ImageRoutes() {
    }

    public static void install(PaymentStandIn standIn) {
        standIn.on("/images/", request -> {
            String name = request.path.substring("/images/".length());
            if (!name.endsWith(".png")) {
                return new Response(404, "", "text/plain");
            }
            BufferedImage image = new BufferedImage(24, 24, BufferedImage.TYPE_INT_RGB);
            Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
            for (int x = 0; x < 24; x++) {
                for (int y = 0; y < 24; y++) {
                    image.setRGB(x, y, color.getRGB());
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return new Response(200, out.toByteArray(), "image/png");
        });
    }
}
