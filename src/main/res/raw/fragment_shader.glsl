precision mediump float;
uniform sampler2D u_TextureUnit;
varying vec2 v_Texture;

void main() {
    vec4 color = texture2D(u_TextureUnit, v_Texture);
    // Transparent texels of the overlay layer leave the base layer visible.
    if (color.a < 0.5) discard;
    gl_FragColor = color;
}
